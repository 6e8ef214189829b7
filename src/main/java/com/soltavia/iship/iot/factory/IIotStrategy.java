/*
 * Common contract that each strategy bean implements; beans are looked up by name.
 */
package com.soltavia.iship.iot.factory;

public interface IIotStrategy {

    void buildIshipDmcIotData();
}
