/*
 * Shows a library screen where a radio group switches between the user's borrowed books and the
 * full catalogue, each fetched by a POST that carries the logged-in user's id. Replies come back
 * through onRequestSuccess tagged MY_BOOKS, ALL_BOOKS or RESERVE_BOOKS. The first two refill one
 * static list that both adapters wrap, and put the matching adapter on the single RecyclerView. A
 * reserve tap in a catalogue row calls onItemClickListner, which remembers that model and posts a
 * reservation; the reply shows the server message as a toast and drops that model from the list.
 */
package com.pellalia.school.library;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.listner.ReserveItemClickListner;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryActivity extends CommonBaseActivity implements RadioGroup.OnCheckedChangeListener, ReserveItemClickListner {

    @BindView(R.id.libraryView)
    RadioGroup libraryView;
    @BindView(R.id.libraryList)
    RecyclerView libraryList;
    @BindView(R.id.noLibrary)
    TextView noLibrary;
    @BindView(R.id.myBooks)
    RadioButton myBooks;

    public Context context;
    /**
     * Static, so the list outlives any one activity instance; both adapters hold this same list,
     * so clearing or filling it changes whatever the RecyclerView is showing.
     */
    private static ArrayList<LibraryModel> libraryModels = new ArrayList<>();
    private LibraryAdapter libraryAdapter;
    private LibraryAllAdapter libraryAllAdapter;
    /**
     * Checked before each fetch in initViews and onCheckedChanged; when true the request is
     * skipped.
     */
    private boolean isApiCalling = false;
    /**
     * Book whose reserve button was tapped last; the RESERVE_BOOKS reply removes it from the list.
     */
    private LibraryModel selectedLibraryModel;


    @Override
    public int setView() {
        return R.layout.activity_library;
    }

    @Override
    public void onServiceResponse(JSONObject mObject) {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void handleIntent() {

        // Starts Crashlytics crash reporting; context is kept here for the adapter constructors in
        // initViews.
        Fabric.with(this, new Crashlytics());
        context = this;

    }

    @Override
    public void initViews() {
        libraryView.setOnCheckedChangeListener(this);
        // If My Books starts out checked, its list is requested at once, because the listener set
        // just above runs only when the checked button changes.
        if (myBooks.isChecked()){
            noLibrary.setVisibility(View.INVISIBLE);
            libraryList.setVisibility(View.VISIBLE);
            if (!isApiCalling){
                getMyBooks();
            }
        }
        //recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LibraryActivity.this);
        libraryList.setLayoutManager(linearLayoutManager);
        libraryAdapter = new LibraryAdapter(context, libraryModels);
        libraryList.setAdapter(libraryAdapter);

        //recycler view
        LinearLayoutManager linearLayoutAllBooks = new LinearLayoutManager(LibraryActivity.this);
        // Both adapters go onto the same RecyclerView in turn; this second setAdapter replaces the
        // first, so the all-books adapter is attached until a reply swaps in the one it needs.
        libraryList.setLayoutManager(linearLayoutAllBooks);
        libraryAllAdapter = new LibraryAllAdapter(context, libraryModels, this);
        libraryList.setAdapter(libraryAllAdapter);



    }

    private void getMyBooks(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", LoginUserPreference.getInstance(this).getUserId());
            // The reply arrives in onRequestSuccess with type MY_BOOKS; an error while building
            // the body is only printed and nothing is sent.
            requestPost(jsonObject, "https://school-api.example/ws_api_v2/my_library_books", "MY_BOOKS");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the tag given to requestPost, compared ignoring case; any other tag is
     * ignored.
     */
    @Override
    public void onRequestSuccess(JSONObject mObject, String type) {
        if (type.equalsIgnoreCase("MY_BOOKS")){
            noLibrary.setVisibility(View.INVISIBLE);
            libraryList.setVisibility(View.VISIBLE);
            try {
                String status = mObject.getString("statusCode");
                // Any statusCode other than exactly success shows the empty message and hides the
                // list; a missing statusCode or data key throws, is printed, and leaves the views
                // as set just above.
                if (status.equals("success")){
                    JSONArray jsonArray = mObject.getJSONArray("data");
                    //clearing data
                    if (libraryModels.size() > 0){
                        libraryModels.clear();
                    }
                    // In this branch the type is MY_BOOKS, so libraryAdapter, the one that shows
                    // return dates, is put on the list.
                    libraryList.setAdapter(type.equalsIgnoreCase("MY_BOOKS") ? libraryAdapter : libraryAllAdapter);
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LibraryModel libraryModel = new LibraryModel();
                        // getString throws on a missing key, which ends the loop; rows already
                        // added stay, so if the third entry lacks author, the first two are still
                        // listed.
                        libraryModel.setTitle(jsonObject.getString("title"));
                        libraryModel.setAuthor(jsonObject.getString("author"));
                        libraryModel.setReturnDate(jsonObject.getString("return_date"));
                        libraryModels.add(libraryModel);
                        // Runs once per added row, redrawing the whole list each time.
                        if (libraryAdapter != null){
                            libraryAdapter.notifyDataSetChanged();
                        }

                    }
                } else {
                    noLibrary.setVisibility(View.VISIBLE);
                    libraryList.setVisibility(View.INVISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (type.equalsIgnoreCase("ALL_BOOKS")){
            noLibrary.setVisibility(View.INVISIBLE);
            libraryList.setVisibility(View.VISIBLE);
            try {
                String status = mObject.getString("statusCode");
                if (status.equals("success")){
                    JSONArray jsonArray = mObject.getJSONArray("data");
                    //clearing data
                    if (libraryModels.size() > 0){
                        libraryModels.clear();
                    }
                    // Here the type is ALL_BOOKS, so libraryAllAdapter, with its reserve buttons,
                    // is used.
                    libraryList.setAdapter(type.equalsIgnoreCase("MY_BOOKS") ? libraryAdapter : libraryAllAdapter);
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LibraryModel libraryModel = new LibraryModel();
                        libraryModel.setTitle(jsonObject.getString("title"));
                        libraryModel.setAuthor(jsonObject.getString("author"));
                        libraryModel.setPublishBy(jsonObject.getString("publisher_name_addr"));
                        // The id is kept so a reserve tap can send it back in onItemClickListner.
                        libraryModel.setBookId(jsonObject.getString("id"));
                        libraryModels.add(libraryModel);
                        if (libraryAllAdapter != null){
                            libraryAllAdapter.notifyDataSetChanged();
                        }

                    }
                } else {
                    noLibrary.setVisibility(View.VISIBLE);
                    libraryList.setVisibility(View.INVISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (type.equalsIgnoreCase("RESERVE_BOOKS")){
            try {
                String status = mObject.getString("statusCode");
                // Success and failure both show the server's statusMsg; a missing statusMsg throws
                // and skips the removal below.
                if (status.equals("success")){
                    ToastUtil.getInstance().showToast(this, mObject.getString("statusMsg"));
                } else{
                    ToastUtil.getInstance().showToast(this, mObject.getString("statusMsg"));
                }

                // The last selected book is removed whether or not the reservation succeeded;
                // remove drops the first element equal to it.
                if (selectedLibraryModel != null){
                    libraryModels.remove(selectedLibraryModel);
                    if (libraryAllAdapter != null){
                        libraryAllAdapter.notifyDataSetChanged();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button hides the empty message and shows the list before fetching, so old rows stay
        // visible until the reply replaces them; other ids do nothing.
        switch (checkedId){
            case R.id.myBooks:
                noLibrary.setVisibility(View.INVISIBLE);
                libraryList.setVisibility(View.VISIBLE);
                if (!isApiCalling){
                    getMyBooks();
                }
                 break;
            case R.id.allBooks:
                noLibrary.setVisibility(View.INVISIBLE);
                libraryList.setVisibility(View.VISIBLE);
                if (!isApiCalling){
                    getAllBooks();
                }
                break;
        }
    }

    private void getAllBooks(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", LoginUserPreference.getInstance(this).getUserId());
            requestPost(jsonObject, "https://school-api.example/ws_api_v2/library_books_data", "ALL_BOOKS");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from a reserve tap in LibraryAllAdapter; the model is stored first so the
     * RESERVE_BOOKS reply knows which row to drop, and if two taps come before a reply only the
     * later one is remembered.
     */
    @Override
    public void onItemClickListner(LibraryModel libraryModel) {
        try {
            selectedLibraryModel = libraryModel;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id",  LoginUserPreference.getInstance(this).getUserId());
            jsonObject.put("id", libraryModel.getBookId());
            requestPost(jsonObject, "https://school-api.example/ws_api_v2/reserve_book", "RESERVE_BOOKS");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
