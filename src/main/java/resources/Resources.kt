package resources

/** The chat header's and rating's names for the help screens' texts and colors. */
typealias StringResolver = strings.StringResolver
typealias BeaconColors = colors.BeaconColors
