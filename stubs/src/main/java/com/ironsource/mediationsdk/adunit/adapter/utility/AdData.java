// Stand-in for ironSource: AdData.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdData {
}
