/*
 * Gives fragments their host as MainActivity; the cast fails under any other host.
 */
package com.elvoro.NuvicoHD.fragment;

import android.app.Fragment;

import com.elvoro.NuvicoHD.activity.MainActivity;

public class BaseFragment extends Fragment {

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}
}
