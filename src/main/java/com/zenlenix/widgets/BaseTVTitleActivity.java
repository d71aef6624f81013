/*
 * Sets the inherited tvMode flag to true before delegating to super.onCreate, so code that runs
 * during the parent's creation already sees it.
 */
package com.zenlenix.widgets;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class BaseTVTitleActivity extends BaseTitleActivity {
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		tvMode = true;
		super.onCreate(savedInstanceState);
	}
}
