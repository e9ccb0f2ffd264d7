/*
 * Specializes the response holder for payloads that are lists.
 */
package com.bit.communityOwner.network.bean;

import java.util.List;

public class ApiListRes<T> extends ApiRes<List<T>> {
}
