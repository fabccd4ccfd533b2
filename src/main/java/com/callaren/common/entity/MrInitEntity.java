/*
 * Empty settings holder passed to SdkApi.init; it carries no fields.
 */
package com.callaren.common.entity;

public class MrInitEntity {
}
