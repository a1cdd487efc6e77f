/*
 * Carries an int action, a tag set, an alias and an isAliasAction flag; toString prints all four,
 * with the alias in single quotes.
 */
package com.dt.abm.model;

import java.util.Set;

public class TagAliasBean {
    public int action;
    public Set<String> tags;
    public String alias;
    public boolean isAliasAction;

    @Override
    public String toString() {
        return "TagAliasBean{" +
                "action=" + action +
                ", tags=" + tags +
                ", alias='" + alias + '\'' +
                ", isAliasAction=" + isAliasAction +
                '}';
    }
}
