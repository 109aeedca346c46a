/*
 * Outcomes a task reports: success, cancellation, waiting, or a specific failure kind.
 */
package com.cyrovan.quname.http;

/**
 * 任务结果.
 */
public enum TaskResult {
	OK,
	FAILED,
	CANCELLED,
	IO_ERROR,
	AUTH_ERROR,
	IMAGEURL_ERROR,
	TICKET_AUTH_ERROR,//验证错误
	No_RESULT,//没有结果
	WAIT ,
}
