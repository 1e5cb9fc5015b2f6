package com.alsavik.android;

/**
 * Stiffness and damping of a SpringValue. create takes the values in the units of design tools
 * (tension 50 and friction 7 feel like a quick switch with a small overshoot) and converts them.
 */
public final class SpringSettings {
    final double tension;
    final double friction;

    private SpringSettings(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    public static SpringSettings create(double tension, double friction) {
        return new SpringSettings((tension - 30.0) * 3.62 + 194.0, (friction - 8.0) * 3.0 + 25.0);
    }
}
