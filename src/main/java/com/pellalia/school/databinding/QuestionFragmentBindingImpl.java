/*
 * Concrete binding for the question fragment layout. The public constructor maps the inflated tree
 * into a 22-slot array keyed by view id. The private constructor passes those views to the parent
 * in its parameter order and keeps the root ScrollView for itself. A questionModel value arrives
 * either through setQuestionModel or through setVariable with the matching BR id, and is stored
 * for getQuestionModel to return. The dirty-flag word, guarded by a lock on the binding, is set by
 * invalidateAll and cleared by executeBindings, which writes nothing to the views.
 */
package com.pellalia.school.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pellalia.school.BR;

public class QuestionFragmentBindingImpl extends QuestionFragmentBinding  {

    /**
     * No included layouts, so none are bound as child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids take slots 1 to 21, leaving 0 for the root, which gives the 22 slots requested below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pellalia.school.R.id.hLin1, 1);
        sViewsWithIds.put(com.pellalia.school.R.id.imgQuestionLayout, 2);
        sViewsWithIds.put(com.pellalia.school.R.id.imgQuestion, 3);
        sViewsWithIds.put(com.pellalia.school.R.id.imgMaximize, 4);
        sViewsWithIds.put(com.pellalia.school.R.id.txtPassage, 5);
        sViewsWithIds.put(com.pellalia.school.R.id.txtQuestion, 6);
        sViewsWithIds.put(com.pellalia.school.R.id.inputAnswerLayout, 7);
        sViewsWithIds.put(com.pellalia.school.R.id.etInputAnswer, 8);
        sViewsWithIds.put(com.pellalia.school.R.id.optionsLayout, 9);
        sViewsWithIds.put(com.pellalia.school.R.id.opt1Layout, 10);
        sViewsWithIds.put(com.pellalia.school.R.id.tick1, 11);
        sViewsWithIds.put(com.pellalia.school.R.id.txtOption1, 12);
        sViewsWithIds.put(com.pellalia.school.R.id.opt2Layout, 13);
        sViewsWithIds.put(com.pellalia.school.R.id.tick2, 14);
        sViewsWithIds.put(com.pellalia.school.R.id.txtOption2, 15);
        sViewsWithIds.put(com.pellalia.school.R.id.opt3Layout, 16);
        sViewsWithIds.put(com.pellalia.school.R.id.tick3, 17);
        sViewsWithIds.put(com.pellalia.school.R.id.txtOption3, 18);
        sViewsWithIds.put(com.pellalia.school.R.id.opt4Layout, 19);
        sViewsWithIds.put(com.pellalia.school.R.id.tick4, 20);
        sViewsWithIds.put(com.pellalia.school.R.id.txtOption4, 21);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public QuestionFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Each id in the table is matched once while walking root. Views not listed are skipped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private QuestionFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must match the parent's parameters, with slot 8 (etInputAnswer) first and slot
        // 6 (txtQuestion) last. Slot 1, the hLin1 view, is what the parent stores as rootView.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        // The ScrollView root at slot 0 has its tag cleared, then setRootTag ties the root to this
        // binding.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the initial dirty value and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole word rather than adding a bit, so any earlier bits are
                // dropped.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, for example 0x2 right after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Starts by assuming the id matches. It is set to false below for any other id, so callers
        // can tell the variable was not taken.
        boolean variableSet = true;
        // binding variable id of questionModel
        if (BR.questionModel == variableId) {
            // The cast throws ClassCastException if variable is not a Question. A null value is
            // accepted and clears the model.
            setQuestionModel((com.school.lfjc_uppal.onlineexam.model.Question) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuestionModel(@Nullable com.school.lfjc_uppal.onlineexam.model.Question QuestionModel) {
        // Only stores the reference. It sets no dirty bit and calls neither a notify method nor
        // requestRebind, so this call does not refresh any view.
        this.mQuestionModel = QuestionModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the model never reach this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
