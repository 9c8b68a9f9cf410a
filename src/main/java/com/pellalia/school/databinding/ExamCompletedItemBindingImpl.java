/*
 * Concrete binding for exam_completed_item that writes an ExamListData's name, subject name and
 * total questions into examTitle, subjectName and tvQuestions. The constructor maps the view tree
 * into an eight-slot array, passes the views to the parent and marks all bindings dirty.
 * setDataModel sets a dirty bit and asks for a rebind; executeBindings then takes and clears the
 * bits under the lock and updates the texts. The date, marks, percentage and button views are only
 * looked up, never filled here.
 */
package com.pellalia.school.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellalia.school.BR;
import com.pellalia.school.R;

public class ExamCompletedItemBindingImpl extends ExamCompletedItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Lists only id-bearing views without expressions, with their array slot; the root and the
        // three bound text views are found by their tags and take slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scheduledDate, 4);
        sViewsWithIds.put(R.id.tvMarks, 5);
        sViewsWithIds.put(R.id.tvPercentage, 6);
        sViewsWithIds.put(R.id.buttonKeyPaper, 7);
    }

    public ExamCompletedItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size, covering slots 0 to 7 as read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ExamCompletedItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is registered, which is why onFieldChange just
        // returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The tags only served to locate views in mapBindings and are reset to null; setRootTag
        // stores this binding on the root so DataBindingUtil can find it later.
        this.examItemLayout.setTag(null);
        this.examTitle.setTag(null);
        this.subjectName.setTag(null);
        this.tvQuestions.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 alone is enough: executeBindings tests mask 0x3, so a full invalidate
                // refreshes every text even when no model has been set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // dataModel is the only variable. Any other id leaves the binding unchanged and
        // returns false.
        if (BR.dataModel == variableId) {
            // An argument of another type fails this cast with ClassCastException; null is
            // accepted.
            setDataModel((com.school.lfjc_uppal.onlineexam.model.ExamListData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDataModel(@Nullable com.school.lfjc_uppal.onlineexam.model.ExamListData DataModel) {
        this.mDataModel = DataModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on dataModel hear of the change at once, while the views update only when the
        // scheduled rebind runs executeBindings.
        notifyPropertyChanged(BR.dataModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setDataModel arriving during
        // the rebind sets new bits and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataModelGetTotal_questions = null;
        java.lang.String dataModelGetSubject_name = null;
        com.school.lfjc_uppal.onlineexam.model.ExamListData dataModel = mDataModel;
        java.lang.String dataModelGetName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the three strings stay null, so all three views get null text.
                if (dataModel != null) {
                    // read dataModel.total_questions
                    dataModelGetTotal_questions = dataModel.getTotal_questions();
                    // read dataModel.subject_name
                    dataModelGetSubject_name = dataModel.getSubject_name();
                    // read dataModel.name
                    dataModelGetName = dataModel.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.examTitle, dataModelGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectName, dataModelGetSubject_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvQuestions, dataModelGetTotal_questions);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dataModel
        flag 1 (0x2L): null
        flag mapping end*/
}
