/*
 * Maps layout resource ids to their data binding classes. getDataBinder turns the resource id into
 * a small local code through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against
 * the expected layout/…_0 string before building the matching BindingImpl. getLayoutId maps a tag
 * string back to a resource id, and convertBrIdToString names BR ids. collectDependencies returns
 * the base adapters mapper so that its bindings are also found.
 */
package com.pellalia.school;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pellalia.school.databinding.ExamCompletedItemBindingImpl;
import com.pellalia.school.databinding.ExamItemBindingImpl;
import com.pellalia.school.databinding.KeyPaperItemBindingImpl;
import com.pellalia.school.databinding.QuestionFragmentBindingImpl;
import com.pellalia.school.databinding.QuestionItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not handled here.
     */
    private static final int LAYOUT_EXAMCOMPLETEDITEM = 1;
    private static final int LAYOUT_EXAMITEM = 2;
    private static final int LAYOUT_KEYPAPERITEM = 3;
    private static final int LAYOUT_QUESTIONFRAGMENT = 4;
    private static final int LAYOUT_QUESTIONITEM = 5;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_completed_item, LAYOUT_EXAMCOMPLETEDITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_item, LAYOUT_EXAMITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.key_paper_item, LAYOUT_KEYPAPERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_fragment, LAYOUT_QUESTIONFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_item, LAYOUT_QUESTIONITEM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag;
        // An unknown layout id yields 0, and the method returns null so another mapper can handle
        // it.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // A known layout without a root tag cannot be matched to a binding class, so this is an
        // error rather than a null.
        tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case LAYOUT_EXAMCOMPLETEDITEM:
                // The tag must match the _0 form exactly. A known layout with any other tag throws
                // instead of returning null.
                if ("layout/exam_completed_item_0".equals(tag)) {
                    return new ExamCompletedItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for exam_completed_item is invalid. Received: " + tag);
            case LAYOUT_EXAMITEM:
                if ("layout/exam_item_0".equals(tag)) {
                    return new ExamItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for exam_item is invalid. Received: " + tag);
            case LAYOUT_KEYPAPERITEM:
                if ("layout/key_paper_item_0".equals(tag)) {
                    return new KeyPaperItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for key_paper_item is invalid. Received: " + tag);
            case LAYOUT_QUESTIONFRAGMENT:
                if ("layout/question_fragment_0".equals(tag)) {
                    return new QuestionFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for question_fragment is invalid. Received: " + tag);
            case LAYOUT_QUESTIONITEM:
                if ("layout/question_item_0".equals(tag)) {
                    return new QuestionItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for question_item is invalid. Received: " + tag);
            // Only codes 1 to 5 are stored, so this branch runs only if the table and these cases
            // disagree.
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for null or empty arrays, unknown layouts, or a tagged first view. It
        // throws only when a known layout's first view has no tag.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null or unrecognised tag returns 0, the same "none" value used above.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0, 1 or 2.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // The base adapters mapper handles bindings that belong to that library rather than to
        // this module.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * Mirrors the constants in BR: 0 to _all, 1 to dataModel, 2 to questionModel.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "dataModel");
            sKeys.put(2, "questionModel");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Keys are the root-view tags checked in getDataBinder; values are the matching layout
         * resource ids.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(5);

        static {
            sKeys.put("layout/exam_completed_item_0", R.layout.exam_completed_item);
            sKeys.put("layout/exam_item_0", R.layout.exam_item);
            sKeys.put("layout/key_paper_item_0", R.layout.key_paper_item);
            sKeys.put("layout/question_fragment_0", R.layout.question_fragment);
            sKeys.put("layout/question_item_0", R.layout.question_item);
        }
    }
}
