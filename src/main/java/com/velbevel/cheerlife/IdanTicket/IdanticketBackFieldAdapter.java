/*
 * Binds a JSON array of objects with "label", "key" and "value" fields to two-line rows. Rows
 * whose key is "url" show the value as HTML and, when tapped, open the first href target in
 * another app. Other rows show plain text and ignore taps.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevel.cheerlife.R;

import org.json.JSONArray;
import org.json.JSONException;

public class IdanticketBackFieldAdapter extends RecyclerView.Adapter<IdanticketBackFieldAdapter.ViewHolder>  {
    private JSONArray mObject;
    private Context mContext;

    public IdanticketBackFieldAdapter(Context context,JSONArray object){
        mObject = object;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.idanticket_backfiled_item, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        try {
            viewHolder.title.setText(mObject.getJSONObject(i).getString("label"));
            // A missing "label", "key" or "value" throws JSONException, which is printed and
            // leaves the row partly bound.
            if(mObject.getJSONObject(i).getString("key").equals("url")){
                Log.d("dddddaaa", mObject.getJSONObject(i).getString("value"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // FROM_HTML_MODE_COMPACT needs API 24 (N); older versions use the
                    // single-argument form.
                    viewHolder.content.setText(Html.fromHtml(mObject.getJSONObject(i).getString("value"), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    viewHolder.content.setText(Html.fromHtml(mObject.getJSONObject(i).getString("value")));
                }
            }else{
                viewHolder.content.setText(mObject.getJSONObject(i).getString("value"));
            }

            viewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(mObject.getJSONObject(i).getString("key").equals("url")){
                            // Spaces are removed before splitting on href=" or href=', and the
                            // target is the text up to the next quote. For example, <a
                            // href='page'>x</a> becomes <ahref='page'>x</a>, splits into "<a" and
                            // "page'>x</a>", and yields "page". A value with no href leaves a
                            // single part, and the tap does nothing.
                            String[] parts = mObject.getJSONObject(i).getString("value").replace(" ","").split("href=[\"']");
                            if(parts.length > 1){
                                String url = parts[1].split("[\"']", -1)[0];
                                // ACTION_VIEW lets the system choose the app that handles the
                                // parsed URI.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                mContext.startActivity(intent);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mObject.length();
    }

    /**
     * Holds the label and value views, looked up once for each inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title,content;




        private ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.idanticket_item_title);
            content = itemView.findViewById(R.id.idanticket_item_content);

        }
    }
}
