// Stand-in for Meizu push com.meizu.cloud.pushsdk.platform.message.SubTagsStatus: a status the push cloud reports.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
