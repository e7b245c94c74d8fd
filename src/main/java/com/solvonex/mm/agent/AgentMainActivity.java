package com.solvonex.mm.agent;

import android.app.Fragment;

import com.solvonex.mm.agent.my.PersonMainFragment;
import com.solvonex.mm.ui.HomeActivity;

/**
 * The agent flavor's main screen: the same tabs as HomeActivity, with the agent's 我的 page.
 */
public class AgentMainActivity extends HomeActivity {

	@Override
	protected Fragment newPersonFragment() {
		return new PersonMainFragment();
	}
}
