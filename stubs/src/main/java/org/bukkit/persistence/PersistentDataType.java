/*
 * Stand-in for Bukkit's PersistentDataType: the one type the project stores.
 */
package org.bukkit.persistence;

public interface PersistentDataType<T, Z>
{
    PersistentDataType<Double, Double> DOUBLE = () -> Double.class;

    Class<Z> getComplexType();
}
