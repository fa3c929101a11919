/*
 * Lazily builds one shared thread pool and runs Runnables on it in the background. getInstance
 * creates the single TaskExecutor under a lock on the class. Its init builds the pool once, and
 * execute hands non-null tasks to that pool while dropping null ones.
 */
package com.jaltavo.nationwideans.view.widget

import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskExecutor private constructor() {
    private var executor: ThreadPoolExecutor? = null

    init {
        if (executor == null) {
            executor = createExecutor()
        }
    }

    // 执行任务
    fun execute(runnable: Runnable?) {
        if (runnable != null) {
            executor!!.execute(runnable)
        }
    }

    // 创建线程池
    private fun createExecutor(): ThreadPoolExecutor {

        // CPU核心数
        val cpuCount = Runtime.getRuntime().availableProcessors()

        // ###################corePoolSize########################
        // 核心线程数 = cpuCount - 1，限制在2到4之间
        // 作用：小于corePoolSize的时候是都会创建线程去执行任务，大于时放入缓存队列中等待执行（LinkedBlockingDeque），不重复创建线程
        // CPU越多值越大（最大4个）而任务数量小，核心线程就少，但是至少需要2条线程去执行
        // 作用：提升性能
        var corePoolSize = cpuCount - 1
        // For example, 8 CPUs give 7, which is capped to 4, and 2 CPUs give 1, which is raised to
        // 2, so the core size always ends between 2 and 4.
        corePoolSize = if (corePoolSize >= 4) 4 else corePoolSize
        corePoolSize = if (corePoolSize < 2) 2 else corePoolSize

        // ###################maximumPoolSize########################
        // 最大线程数 = 核心线程数，但至少为3
        // 作用保证不会造成系统阻塞
        val maxPoolSize = if (3 > corePoolSize) 3 else corePoolSize

        // ###################keepAliveTime########################
        //存活时间：表示空闲线程等待任务的存活时间
        //作用：如果超过该时间,空闲线程~关闭销毁,不能少于核心线程的CORE_POOL_SIZE
        val keepAliveTime: Long = 5

        // ###################unit########################
        // 单位
        val timeUnit = TimeUnit.MINUTES

        // ###################workQueue########################
        // 缓冲队列：用于存放等待执行的Runnable。
        // 作用：存放任务缓存队列
        val workQueue: BlockingQueue<Runnable> = LinkedBlockingDeque()

        // ###################threadFactory########################
        // 线程工厂：用于对线程的创建进行封装
        // 作用：创建线程的方法
        val threadFactory = Executors.defaultThreadFactory()

        // ###################handler########################
        // 执行拒绝策略：当线程池无法接受超过最大缓冲数量的队列任务，所要采取的策略。
        // 异常处理方案==默认抛出异常

        // 异常处理方案：ThreadPoolExecutor.DiscardPolicy()==默默丢弃，不抛出异常。
        // 异常处理方案：ThreadPoolExecutor.DiscardOldestPolicy()==丢弃队列最前面的任务，然后重新尝试执行任务（重复此过程）。
        // 异常处理方案：ThreadPoolExecutor.CallerRunsPolicy()==由调用线程处理该任务。

        val handler = ThreadPoolExecutor.AbortPolicy()
        // The deque is built with no capacity, so it holds up to Integer.MAX_VALUE tasks.
        // ThreadPoolExecutor only grows past corePoolSize when the queue refuses a task, so
        // threads up to maxPoolSize start only once it is full. After that, AbortPolicy makes
        // execute throw RejectedExecutionException.
        return ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            keepAliveTime,
            timeUnit,
            workQueue,
            threadFactory,
            handler
        )
    }

    companion object {
        private var instance: TaskExecutor? = null

        fun getInstance(): TaskExecutor? {
            // The unlocked check skips synchronization once the instance exists. The second check
            // stops two threads that both saw null from each building a pool.
            if (instance == null) {
                // 外部判断一次，内部再次判断一次
                synchronized(TaskExecutor::class.java) {
                    if (instance == null) {
                        instance = TaskExecutor()
                    }
                }
            }
            return instance
        }
    }
}
