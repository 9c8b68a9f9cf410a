/*
 * Keeps the academic-year list for the fee chart screen so it survives activity recreation. The
 * first getAcademicYears call creates the LiveData and starts a single GET request. Later calls
 * return the same LiveData, which replays its last value to each new observer.
 */
package com.pellalia.school.fee;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.VolleyCallback;

public class FeePieChartActivityViewModel extends AndroidViewModel {

    private MutableLiveData<FeeAcademicYearsModel> feeAcademicYearsModelMutableLiveData;
    private Application application;

    public FeePieChartActivityViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
    }

    /**
     * The activity is used only for the first request. A non-null LiveData means loading has
     * already started, even if no reply has come yet, so no second request is made.
     */
    public MutableLiveData<FeeAcademicYearsModel> getAcademicYears(Activity activity){
        if (feeAcademicYearsModelMutableLiveData == null){
            feeAcademicYearsModelMutableLiveData = new MutableLiveData<>();
            loadAcademicYears(activity);
        }
        return feeAcademicYearsModelMutableLiveData;
    }

    private void loadAcademicYears(Activity activity){
        Utilities.getVolleyResponse(activity, Request.Method.GET, "https://schoolportal.example/school_app/ws_api_v2/get_tbls_data", null,true, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                try {
                    // The three-character sequence is removed wherever it occurs in the text, not
                    // only at the start, before Gson parses it.
                    String json = result.replace("\u00ef\u00bb\u00bf","");
                    FeeAcademicYearsModel feeAcademicYearsModel = new Gson().fromJson(json, FeeAcademicYearsModel.class);
                    feeAcademicYearsModelMutableLiveData.setValue(feeAcademicYearsModel);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

}
