// Stand-in for the help-desk SDK's validator of user attributes (validation.SpecialAttributesValidator); the store only holds it.
package validation

class SpecialAttributesValidator
