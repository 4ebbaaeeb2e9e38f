// Stand-in for DataFixerUpper's DynamicOps: marks the data format; JsonOps is the only one here.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
