// The help-desk SDK's chat items' other names for the help screens' texts and the tap throttle.
package common

typealias StringResolver = strings.StringResolver
typealias Throttler = util.Throttler
