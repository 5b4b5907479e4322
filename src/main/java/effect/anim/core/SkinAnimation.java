package effect.anim.core;

/**
 * An animated home background (skin scene). Skin.getSkinAnimation returns one per skin.
 */
public interface SkinAnimation {
}
