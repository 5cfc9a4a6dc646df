/*
 * Wraps a SpecialAttributesValidator that is supplied at construction and declares no other
 * members.
 */
package app.datastore

import validation.SpecialAttributesValidator

class UserSpecialAttributesValidator(private val specialAttributesValidator: SpecialAttributesValidator)
