package com.alsavik.android;

/**
 * Told about every step of a SpringValue. Subclasses override only what they need.
 */
public abstract class SpringValueListener {
    public void onSpringUpdate(SpringValue spring) {
    }
}
