/* Stand-in for Huawei HMS ads' reward (com.huawei.hms.ads.reward.Reward). */
package com.huawei.hms.ads.reward;

public interface Reward {
}
