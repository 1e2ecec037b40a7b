/*
 * Serves the page's get-ticket action. It registers a TicketEvent and then asks the host app for a
 * ticket through AppCallback. When the host dispatches type 4 with code 0, the ticket's data goes
 * back on the ticket callback name. Any other action falls to the default, which declines it.
 */
package com.zenvivel.hgame.sdk.plugin;

import com.zenvivel.hgame.sdk.callback.AppCallback;
import com.zenvivel.hgame.sdk.callback.EventDispatcher;
import com.zenvivel.hgame.sdk.callback.TicketEvent;
import com.zenvivel.hgame.sdk.callback.TicketResult;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

import java.util.ArrayList;

import org.json.JSONException;

public class HGameTicketPlugin extends HGamePlugin {

	@Override
	public void pluginInitialize() {
		// 注册plugin可以处理的plugin action
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add(HGamePluginConfig.PLUGIN_TICKET_SERVICE_ACTION_GET_TICKET);
		HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_TICKET_SERVICE_NAME, actionList);
	}

	@Override
	public boolean execute(String action, String args,
			final HGamePluginCallbackContext callbackContext) throws JSONException {
		if (!action.equals(HGamePluginConfig.PLUGIN_TICKET_SERVICE_ACTION_GET_TICKET)) {
			return super.execute(action, args, callbackContext);
		}
		// This must be set before any result is sent, because sendPluginResult calls the page
		// function with this name.
		callbackContext.setCallbackName(HGamePluginConfig.PLUGIN_TICKET_CALL_BACK);
		// Registered before the request, so a host that answers at once inside getTicket is still
		// heard. The event stays registered until EventDispatcher.clear, so every later code-0
		// ticket dispatch answers this context again.
		EventDispatcher.getInstance().register(new TicketEvent(new TicketEvent.OnTicketListener() {
			@Override
			public void onGetTicket(TicketResult result) {
				// Example: ticket "t" gives status SUCCESS, code "success", an empty message and
				// data "t".
				callbackContext.sendPluginResult(new HGamePluginResult(
						HGamePluginResult.Status.SUCCESS, "success", "", result.data));
			}
		}));
		AppCallback.getInstance().getTicket();
		// true tells the manager the action was handled, even though the answer arrives later.
		return true;
	}
}
