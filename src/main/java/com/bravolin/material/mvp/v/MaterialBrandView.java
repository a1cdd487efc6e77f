/*
 * Adds nothing of its own, so implementers take exactly the MaterialCommonView callbacks.
 */
package com.bravolin.material.mvp.v;

public interface MaterialBrandView extends MaterialCommonView {
}
