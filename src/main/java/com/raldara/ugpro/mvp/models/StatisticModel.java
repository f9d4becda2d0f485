/*
 * Empty statistic model with no fields, methods or injectable constructor.
 */
package com.raldara.ugpro.mvp.models;

public class StatisticModel {
}
