/*
 * A response whose payload, per MaterialBaseBean's type argument, is a plain String.
 */
package com.bravolin.material.model.search;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class SearchKeywordBean extends MaterialBaseBean<String> {
}
