/* Stand-in for the T-Store purchase library's ItemUse record: no store sends one here. */
package com.feelingk.iap.net;

public class ItemUse {
}
