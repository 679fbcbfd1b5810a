/*
 * A RecyclerView adapter that shows each MoreAppData as a Glide-loaded thumbnail and opens the
 * entry's link with an ACTION_VIEW intent when the thumbnail is tapped. It shows the list it is
 * given, in order; MoreApps builds that list from the cached fetch.
 */
package com.example.admin.whatsappannouncer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoreAppAdapter  extends RecyclerView.Adapter<MoreAppAdapter.MyViewHolder> {

    ArrayList<MoreAppData> mMoreAppData = null;
    Context context;

    public MoreAppAdapter(ArrayList<MoreAppData> moreAppDatas,Context con) {
        mMoreAppData = moreAppDatas;
        context=con;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_grid, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The logo value is appended to BASE_URL, so a logo of "a.png" loads from BASE_URL +
        // "a.png"; the placeholder shows until the image arrives.
        Glide.with(context).load(CC.BASE_URL + mMoreAppData.get(position).getLogo())
                .placeholder(R.drawable.loading)
                .crossFade()
                .into(holder.moreAppThumbnail);

        holder.moreAppThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. The link must parse as a URI that some
                // installed app can view, otherwise startActivity throws.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mMoreAppData.get(position).getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMoreAppData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView moreAppThumbnail;

        public MyViewHolder(View view) {
            super(view);
            moreAppThumbnail = (ImageView) view.findViewById(R.id.more_app_thumbnail);
        }
    }
}
