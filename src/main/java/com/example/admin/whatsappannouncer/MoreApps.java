/*
 * Shows a full-screen grid of other apps, reached from the main screen's back press, with a No
 * button that reopens MainActivity and a Yes button that closes this screen. On the first start in
 * the process while online, it posts the category to BASE_URL json.php. It parses the TAG_ARRAY
 * entries into MoreAppData, caches them in CC.liveMoreAppDatas and draws a three-column grid.
 * Later starts draw the cached list without a new request, and system back does nothing here.
 */
package com.example.admin.whatsappannouncer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreApps extends Activity implements View.OnClickListener {

    ArrayList<MoreAppData> moreAppDatas;
    private RecyclerView mMoreAppRecycler;
    private MoreAppAdapter mMoreAppAdapter;

    ImageView iv_no, iv_yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.moreapps);

        iv_no = (ImageView) findViewById(R.id.iv_no);
        iv_yes = (ImageView) findViewById(R.id.iv_yes);

        iv_no.setOnClickListener(this);
        iv_yes.setOnClickListener(this);

        // First start in the process: fetch only when online. If offline, firstMoreAppsFetch stays
        // true and the fetch is tried again next time.
        if (CC.firstMoreAppsFetch) {
            if (isOnline()) {
                CC.firstMoreAppsFetch = false;
                fetchMoreApps();
            }
        } else if (!isOnline() && CC.liveMoreAppDatas != null) {
            loadRecycler();
        } else if (CC.firstMoreAppsFetch) {
            try {
                CC.firstMoreAppsFetch = false;
                fetchMoreApps();
            }catch (Exception e){}
        } else {
            try {
                if (CC.liveMoreAppDatas != null) {
                    loadRecycler();
                }
            }catch (Exception e){}
        }
    }
    private void fetchMoreApps() {
        // Posts only when nothing is cached and the device is online. With a cache it skips the
        // network and redraws from it, and with neither it does nothing.
        if(CC.liveMoreAppDatas == null && isOnline()) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put(CC.TAG_KEY_CATEGORY, CC.TAG_VALUE_CATEGORY);
            // The request is asynchronous, so loadRecycler is reached later from onSuccess, not
            // when post returns.
            client.post(CC.BASE_URL + "json.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String res) {
                    try {
                        JSONObject mainJsonObject = new JSONObject(res);
                        JSONArray jsonArray = mainJsonObject.getJSONArray(CC.TAG_ARRAY);
                        // The list is cached only once every entry is read; after a bad entry
                        // nothing is cached and the grid is not shown.
                        ArrayList<MoreAppData> moreAppDataList = new ArrayList<>();
                        // Each entry needs both "logo" and "link_path", and a missing "frontlink"
                        // array throws before the loop starts. An empty array caches an empty
                        // list, so this and later starts show an empty grid and never fetch again.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject catObj = jsonArray.getJSONObject(i);
                            MoreAppData currentRecord = new MoreAppData();
                            currentRecord.setLogo(catObj.getString("logo"));
                            currentRecord.setLink(catObj.getString("link_path"));
                            moreAppDataList.add(currentRecord);
                        }
                        CC.liveMoreAppDatas = moreAppDataList;
                        loadRecycler();
                    } catch (Exception e) {
                    }
                }

                // On failure nothing is cached and firstMoreAppsFetch is already false, so this
                // process does not retry.
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String res, Throwable t) {
                }
            });
        }else if(CC.liveMoreAppDatas !=null){
            loadRecycler();
        }
    }
    public boolean isOnline() {
        // True only when there is an active network that is both available and connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }
    private void loadRecycler() {

        // Copies the cache into a new list, so the adapter holds its own list object while the
        // entries themselves stay shared.
        moreAppDatas = new ArrayList<>();
        for (int i = 0; i < CC.liveMoreAppDatas.size(); i++) {
            if (i < CC.liveMoreAppDatas.size())
                moreAppDatas.add(CC.liveMoreAppDatas.get(i));

        }
        // The RecyclerView is looked up and configured only once there is data to draw.
        mMoreAppRecycler = (RecyclerView) findViewById(R.id.recycler_more);
        mMoreAppRecycler.setHasFixedSize(true);
        mMoreAppRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        mMoreAppAdapter = new MoreAppAdapter(moreAppDatas, this);
        mMoreAppRecycler.setAdapter(mMoreAppAdapter);
    }

    /**
     * Back is consumed without calling super, so this screen stays until a button is pressed.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        // No starts MainActivity again; Yes only finishes, and MainActivity had already finished
        // itself before opening this screen.
        if (view.getId() == R.id.iv_no) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
        }
        if (view.getId() == R.id.iv_yes) {
            finish();
        }
    }

}
