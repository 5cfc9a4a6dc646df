// Stand-in for the easing curves of the chart library com.ixvevio (renamed; a renderer that cannot be had here): only the members the project's files call.
package easing;

public enum EasingType {
    LINEAR,
    EASE_IN_OUT_EXPO,
}
