/*
 * Numeric ids for bindable variables; DataBinderMapperImpl's InnerBrLookup maps each back to its
 * name.
 */
package com.pellalia.school;

public class BR {
    public static final int _all = 0;
    public static final int dataModel = 1;
    public static final int questionModel = 2;
}
