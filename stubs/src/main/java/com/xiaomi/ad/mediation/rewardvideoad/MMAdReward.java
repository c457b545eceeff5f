// Stand-in for the ad mediation SDK: it lets the ad plugin run here; not the real SDK.
package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * The reward that a watched video earns.
 */
public class MMAdReward {
}
