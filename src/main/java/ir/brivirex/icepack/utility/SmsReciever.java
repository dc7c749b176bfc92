/*
 * Broadcast receiver that reads an incoming SMS and, when the sender's address contains one of
 * several fixed numbers, passes the text after the first colon to a static listener.
 */
package ir.brivirex.icepack.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import app.listener.ResultListener;

public class SmsReciever extends BroadcastReceiver {

	/**
	 * Shared static hook; while it is null, extracted codes are dropped.
	 */
	public static ResultListener<String> smsListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		Object[] pdus = (Object[]) bundle.get("pdus");
		SmsMessage[] msgs = new SmsMessage[pdus.length];

		// Only the first PDU is decoded, so a multi-part message yields just its first segment.
		msgs[0] = SmsMessage.createFromPdu((byte[]) pdus[0]);
		String phonenumber = msgs[0].getDisplayOriginatingAddress();
		String message = msgs[0].getMessageBody();
		if (phonenumber.contains("1000551451") || phonenumber.contains("1000100055") || phonenumber.contains("20003908") || phonenumber.contains("10008727")
				|| phonenumber.contains("10008284") || phonenumber.contains("10007119") || phonenumber.contains("20000110220")
				|| phonenumber.contains("20006535") || phonenumber.contains("982003908"))
		{
			// For "Code:4821" the code is "4821"; for "a:b:c" it is "b".
			String[] extractedCode = message.split(":");
			// messages without a "code" part after the colon are ignored
			if (extractedCode.length < 2)
				return;
			String code = extractedCode[1];
			ResultListener<String> listener = smsListener;
			if (listener != null)
				listener.onResult(code);
		}
	}

}
