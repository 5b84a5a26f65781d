/*
 * Shows the back side of a ticket. The title and number come from the launching intent's extras.
 * The "backfield" extra, a JSON array string, is listed row by row through
 * IdanticketBackFieldAdapter.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevel.cheerlife.R;

import org.json.JSONArray;
import org.json.JSONException;

public class IdanticketBackFieldActivity extends AppCompatActivity{
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_idanticket_back_field);
        getSupportActionBar().hide();

        Bundle bundle = getIntent().getExtras();




        TextView title = findViewById(R.id.idanticket_backfield_title);
        title.setText(bundle.getString("title"));

        TextView number = findViewById(R.id.idanticket_backfield_number);
        number.setText("編號 "+bundle.getString("number"));


        ImageView back_btn =  findViewById(R.id.idanticket_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a key-down back event is dispatched; finish() then closes the screen
                // whatever that event did.
                IdanticketBackFieldActivity.this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
                finish();
            }
        });


        mRecyclerView = findViewById(R.id.idanticket_backfield_list);
        // Changes to the rows do not resize the RecyclerView itself, so it can skip re-measuring.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);


        try {
            // If the extra is not valid JSON, the exception is printed and the list is left
            // without an adapter, so no rows appear.
            JSONArray jsonArray = new JSONArray(bundle.getString("backfield"));
            RecyclerView.Adapter mAdapter = new IdanticketBackFieldAdapter(this,jsonArray);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
