// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): what a badge's position is
// measured from.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    /** The top edge of the title's content (its text). */
    CONTENT_TOP,
    /** The right edge of the title's content (its text). */
    CONTENT_RIGHT
}
