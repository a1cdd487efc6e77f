// Stand-in for the IndexableRecyclerView library (me.yokeyword.indexablerv, not served): an item of an
// indexed list; its index string's first letter (A-Z, else "#") is the group it is listed under.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();
}
