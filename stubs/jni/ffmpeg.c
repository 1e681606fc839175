/*
 * Stand-in for the app's bundled ffmpeg library (libffmpeg.so). It does no media work itself: each
 * call hands its arguments on to the machine's ffmpeg program (fork/exec), reads the program's
 * -progress output and keeps the time of output processed so far for ffmpeg_seconds().
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/wait.h>

static volatile int seconds_done;

/* Seconds of output written by the current or last ffmpeg_run, 0 at each run's start. */
int ffmpeg_seconds(void)
{
    return seconds_done;
}

/* Runs "ffmpeg args..." (args ends with NULL); returns 0 on success, non-zero on failure. */
int ffmpeg_run(const char **args)
{
    static const char *head[] = { "ffmpeg", "-y", "-nostdin", "-hide_banner", "-loglevel", "error",
                                  "-progress", "pipe:1", "-nostats", "-stats_period", "0.1" };
    const int nhead = sizeof head / sizeof head[0];
    int n = 0, fds[2], status;
    char line[256];
    while (args[n])
        n++;
    const char **argv = calloc(nhead + n + 1, sizeof *argv);
    memcpy(argv, head, sizeof head);
    memcpy(argv + nhead, args, n * sizeof *argv);
    seconds_done = 0;
    if (pipe(fds) != 0) {
        free(argv);
        return -1;
    }
    pid_t pid = fork();
    if (pid == 0) {
        dup2(fds[1], STDOUT_FILENO);
        close(fds[0]);
        close(fds[1]);
        execvp("ffmpeg", (char **) argv);
        _exit(127);
    }
    free(argv);
    close(fds[1]);
    if (pid < 0) {
        close(fds[0]);
        return -1;
    }
    FILE *progress = fdopen(fds[0], "r");
    while (fgets(line, sizeof line, progress))
        if (strncmp(line, "out_time_ms=", 12) == 0)   /* microseconds, despite the name */
            seconds_done = (int) (atoll(line + 12) / 1000000);
    fclose(progress);
    if (waitpid(pid, &status, 0) < 0)
        return -1;
    return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}
