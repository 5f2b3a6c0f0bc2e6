/*
 * Shows the help page as a vertical list built by NumberedTextAdapter from two string-array
 * resources, questions and answers. Both arrays are read once in onCreate, and the page keeps no
 * other state. The back button only finishes it.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fensarel.safeguard.R;
import com.fensarel.safeguard.mvp.ui.adapter.NumberedTextAdapter;

import java.util.Arrays;

/**
 * 使用帮助: numbered questions, each answer folding open under its question.
 */
public class HelpActivity extends AppCompatActivity {

    RecyclerView helpList;

    /**
     * A null context returns without starting anything.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.help_back).setOnClickListener(v -> finish());
        helpList = findViewById(R.id.help_list);
        // A RecyclerView lays out no items without a layout manager, so this must be set for the
        // list to appear.
        helpList.setLayoutManager(new LinearLayoutManager(this));
        // help_questions and help_answers are paired by index.
        helpList.setAdapter(new NumberedTextAdapter(this,
                Arrays.asList(getResources().getStringArray(R.array.help_questions)),
                Arrays.asList(getResources().getStringArray(R.array.help_answers))));
    }
}
