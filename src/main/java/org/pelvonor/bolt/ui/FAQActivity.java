/*
 * Shows the question-to-answer map from ExpandableListData as an expandable list, where each
 * question is a group whose only child is its answer. onCreate turns every entry into a one-key
 * "text" map for the group list and a one-element list for the child list.
 * SimpleExpandableListAdapter then writes that text into text1 of the platform's built-in row
 * layouts.
 */
package org.pelvonor.bolt.ui;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.utilities.ExpandableListData;

/**
 * Frequently asked questions: each question of ExpandableListData opens to its answer. Reached
 * logged out too, so it has no drawer.
 */
public class FAQActivity extends AppCompatActivity {

    ExpandableListView expandableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // getSupportActionBar is null when the theme has no action bar, so the title is set only
        // when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("FAQ");
        }
        expandableListView = findViewById(R.id.faq_list);

        TreeMap<String, String> data = ExpandableListData.getData();
        List<Map<String, String>> questions = new ArrayList<>();
        List<List<Map<String, String>>> answers = new ArrayList<>();
        // A TreeMap iterates in key order, so the questions appear sorted by their text, and
        // questions and answers stay parallel: group i's children are answers.get(i).
        for (Map.Entry<String, String> entry : data.entrySet()) {
            questions.add(Collections.singletonMap("text", entry.getKey()));
            List<Map<String, String>> answer = new ArrayList<>();
            answer.add(Collections.singletonMap("text", entry.getValue()));
            answers.add(answer);
        }

        expandableListView.setAdapter(new SimpleExpandableListAdapter(this,
                questions, android.R.layout.simple_expandable_list_item_1, new String[]{"text"}, new int[]{android.R.id.text1},
                answers, android.R.layout.simple_list_item_1, new String[]{"text"}, new int[]{android.R.id.text1}));
    }
}
