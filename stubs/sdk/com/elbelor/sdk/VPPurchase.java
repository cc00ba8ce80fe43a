// Stand-in for the ElbeLor SDK's in-app purchase request (com.elbelor.sdk.VPPurchase). The stand-in
// serves no purchase placements, so none is ever made.
package com.elbelor.sdk;

public class VPPurchase {
}
