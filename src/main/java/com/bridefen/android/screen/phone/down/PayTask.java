/*
 * Charges for the first item of host.book on a background thread and reports the outcome as a
 * toast on the UI thread. pay() sends the user id, the item id, and the host's payText and price,
 * then turns the server status or exception into an integer code. showPayResult dismisses the
 * host's progress dialog and chooses a message from that code. Only code 1 clears payText and
 * hands the item and its download ticket to host.onPurchaseResult.
 */
package com.bridefen.android.screen.phone.down;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.android.models.VcPayStatus;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.screen.phone.launch.R;

class PayTask extends AsyncTask{
	com.bridefen.android.models.ProductItem item;
	String ticket;
	final PurchaseHelper host;
	PayTask(PurchaseHelper host){
		this.host = host;
	}

	protected Integer pay(Void... args){
		this.item = (com.bridefen.android.models.ProductItem) host.book.getItems().get(0);
		NetworkUtil util = NetworkUtil.getInstance(host.context);
		try{
			// Integer.parseInt throws NumberFormatException for a non-numeric user id, which gives
			// code 4.
			VcPayStatus result = util.pay(Integer.parseInt(MyApplication.currentUser.getId()),item.getId(), host.payText, host.price);
			if(result.getStatus().equalsIgnoreCase("Success")){
				// The ticket is fetched only on success. It is kept in a field so showPayResult
				// can pass it on after the background step.
				ticket=util.getTicket(item.getId());
				return 1;
			}else if(result.getStatus().equalsIgnoreCase("Failure")){
				return 2;
			}else if(result.getStatus().equalsIgnoreCase("NotEnough")){
				return 3;
			}
		}catch(NumberFormatException e){
			return 4;
		}catch(ClientException e){
			// A ClientException with any other message falls through to -1.
			if("No Signal".equalsIgnoreCase(e.getMessage())){
				return 5;
			}
		}catch(ResponseException e){
			return 6;
		}catch(ApiException e){
			return e.getCode();
		}
		// Reached for a status other than Success, Failure or NotEnough, or for a ClientException
		// that is not "No Signal".
		return -1;
	}

	protected void showPayResult(Integer result){
		if((host.progressDialog != null) && (host.progressDialog.isShowing())){
			host.progressDialog.dismiss();
		}
		// Codes 1 to 6 and -1 come from pay(). Any other value is an ApiException code and is
		// shown raw by the default case.
		switch (result) {
		case 1:
			host.payText="";
			host.onPurchaseResult(item,ticket);
			Toast.makeText(host.context, host.context.getString(R.string.buy_success), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(host.context, host.context.getString(R.string.payment_error), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(host.context, host.context.getString(R.string.money_error), Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(host.context, "error:NumberFormatException", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(host.context, host.context.getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Toast.makeText(host.context, host.context.getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(host.context, "code:-1;"+ host.context.getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(host.context, "error-code："+result, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast works only when execute received a Void[] array, as PayConfirmListener passes.
		return pay((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showPayResult((Integer)result);
	}

}
