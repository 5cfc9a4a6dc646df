package app.strings

/** The typing sender's name for the help screens' texts. */
typealias StringResolver = strings.StringResolver
