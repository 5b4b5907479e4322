/*
 * AnimationAdapter subclass that adds only an explicit no-argument constructor.
 */
package com.dramenix.dragonmap.util.widget.recycler;

public class SlideInBottomAnimationAdapter extends AnimationAdapter {
    public SlideInBottomAnimationAdapter() {
    }
}
