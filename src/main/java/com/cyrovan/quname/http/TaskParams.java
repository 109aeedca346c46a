package com.cyrovan.quname.http;

/**
 * 任务参数：the screens pass an empty one; their tasks read what they need from the screen.
 */
public class TaskParams {
}
