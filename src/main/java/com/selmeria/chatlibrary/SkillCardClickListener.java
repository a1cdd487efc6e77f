/*
 * Single callback that hands a card name to its implementer.
 */
package com.selmeria.chatlibrary;

public interface SkillCardClickListener {
    void cardClick(String name);
}
