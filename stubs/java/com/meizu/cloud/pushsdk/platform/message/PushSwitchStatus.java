// Stand-in for Meizu push com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus: a status the push cloud reports.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
