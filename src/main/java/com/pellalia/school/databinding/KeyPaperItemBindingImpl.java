/*
 * Binds the key-paper item layout to typed view references. The public constructor walks the
 * inflated view tree once and collects 24 views into an array, placing each one by an id-to-slot
 * table. The private constructor then hands those views to the parent class. The layout has no
 * variables or observed fields, so each rebind cycle only raises and clears one dirty flag and
 * writes nothing to the views. The dirty-flag word is read and written under a lock on the binding
 * itself.
 */
package com.pellalia.school.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class KeyPaperItemBindingImpl extends KeyPaperItemBinding {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has nothing to bind
     * separately.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the ids
     * take slots 1 to 23, which is why 24 slots are requested below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pellalia.school.R.id.hLin1, 1);
        sViewsWithIds.put(com.pellalia.school.R.id.imgQuestionLayout, 2);
        sViewsWithIds.put(com.pellalia.school.R.id.imgQuestion, 3);
        sViewsWithIds.put(com.pellalia.school.R.id.txtPassage, 4);
        sViewsWithIds.put(com.pellalia.school.R.id.txtQuestion, 5);
        sViewsWithIds.put(com.pellalia.school.R.id.answerLayout, 6);
        sViewsWithIds.put(com.pellalia.school.R.id.studentAnswerLayout, 7);
        sViewsWithIds.put(com.pellalia.school.R.id.studentAnswer, 8);
        sViewsWithIds.put(com.pellalia.school.R.id.actualAnswerLayout, 9);
        sViewsWithIds.put(com.pellalia.school.R.id.correctAnswer, 10);
        sViewsWithIds.put(com.pellalia.school.R.id.optionsLayout, 11);
        sViewsWithIds.put(com.pellalia.school.R.id.opt1Layout, 12);
        sViewsWithIds.put(com.pellalia.school.R.id.tick1, 13);
        sViewsWithIds.put(com.pellalia.school.R.id.txtOption1, 14);
        sViewsWithIds.put(com.pellalia.school.R.id.opt2Layout, 15);
        sViewsWithIds.put(com.pellalia.school.R.id.tick2, 16);
        sViewsWithIds.put(com.pellalia.school.R.id.txtOption2, 17);
        sViewsWithIds.put(com.pellalia.school.R.id.opt3Layout, 18);
        sViewsWithIds.put(com.pellalia.school.R.id.tick3, 19);
        sViewsWithIds.put(com.pellalia.school.R.id.txtOption3, 20);
        sViewsWithIds.put(com.pellalia.school.R.id.opt4Layout, 21);
        sViewsWithIds.put(com.pellalia.school.R.id.tick4, 22);
        sViewsWithIds.put(com.pellalia.school.R.id.txtOption4, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public KeyPaperItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root once and fills a 24-element array. A view whose id is not in the
        // table is not stored, and a listed view absent from the tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private KeyPaperItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. The views follow the order of the parent constructor's
        // parameters, for example slot 9 (actualAnswerLayout) first and slot 5 (txtQuestion) last.
        // Reordering these casts would hand a view to the wrong field or throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Slot 0 is always the root ConstraintLayout. Clearing its tag removes the layout marker
        // read while mapping, and setRootTag then tags the root with this binding so it can be
        // found from the view later.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against a concurrent executeBindings. requestRebind is
        // called outside it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts as pending. Only executeBindings resets the word to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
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
