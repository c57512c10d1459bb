/*
 * Declares an empty final class with no fields or methods.
 */
package com.prisarel.callmanagency;

public final class GlobalClass$$ExternalSyntheticBackport0 {
}
