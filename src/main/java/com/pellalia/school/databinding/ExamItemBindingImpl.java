/*
 * Concrete binding for exam_item that shows an ExamsData's name, subject name, marks, question
 * count and exam time in five text views, formatting the last two on the way. The constructor maps
 * nine views into an array and invalidates, setDataModel marks bit 0x1 and requests a rebind, and
 * executeBindings reads the model once per pass and writes all five texts. scheduledDate, endDate
 * and the button are looked up but not bound here.
 */
package com.pellalia.school.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellalia.school.BR;
import com.pellalia.school.R;

public class ExamItemBindingImpl extends ExamItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Unbound views with ids and their slots 6 to 8; the root and the five bound text views
        // are found by tag in slots 0 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scheduledDate, 6);
        sViewsWithIds.put(R.id.endDate, 7);
        sViewsWithIds.put(R.id.buttonTakeExam, 8);
    }

    public ExamItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots, 0 to 8, one for each view the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ExamItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Lookup tags are cleared once the views are found, and the root is tagged with this
        // binding for later retrieval.
        this.examItemLayout.setTag(null);
        this.examTitle.setTag(null);
        this.subjectName.setTag(null);
        this.tvMarks.setTag(null);
        this.tvQuestions.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 falls inside mask 0x3, so this forces a full rewrite of all five texts on
                // the next pass.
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
            // Throws ClassCastException for a non-null value that is not ExamsData.
            setDataModel((com.school.lfjc_uppal.onlineexam.model.ExamsData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDataModel(@Nullable com.school.lfjc_uppal.onlineexam.model.ExamsData DataModel) {
        this.mDataModel = DataModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
        // Flags are read and reset together under the lock, so bits set by a setDataModel during
        // this pass trigger a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the model is null: the count stays 0 and the strings null.
        int dataModelGetTotal_questions = 0;
        java.lang.String dataModelGetSubject_name = null;
        com.school.lfjc_uppal.onlineexam.model.ExamsData dataModel = mDataModel;
        java.lang.String examTimeText = null;
        java.lang.String dataModelGetMarks = null;
        java.lang.String dataModelGetName = null;
        java.lang.String dataModelGetExam_time = null;
        java.lang.String totalQuestionsText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // The formatting after this block runs even with a null model: exam_time "30" and
                // total_questions 25 give "30 min" and "25", while a null model gives "null min"
                // and "0", since string concatenation prints null and the int default.
                if (dataModel != null) {
                    // read dataModel.total_questions
                    dataModelGetTotal_questions = dataModel.getTotal_questions();
                    // read dataModel.subject_name
                    dataModelGetSubject_name = dataModel.getSubject_name();
                    // read dataModel.marks
                    dataModelGetMarks = dataModel.getMarks();
                    // read dataModel.name
                    dataModelGetName = dataModel.getName();
                    // read dataModel.exam_time
                    dataModelGetExam_time = dataModel.getExam_time();
                }


                // read (dataModel.exam_time) + (" min")
                examTimeText = (dataModelGetExam_time) + (" min");
                // read ("") + (dataModel.total_questions)
                totalQuestionsText = ("") + (dataModelGetTotal_questions);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // examTitle, subjectName and tvMarks take the model strings directly, so a null field
            // shows no text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.examTitle, dataModelGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectName, dataModelGetSubject_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMarks, dataModelGetMarks);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvQuestions, totalQuestionsText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, examTimeText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dataModel
        flag 1 (0x2L): null
        flag mapping end*/
}
