#!/bin/sh
# Stand-in for the device script gputop.sh (samples the GPU with intel_gpu_top into gputop.log), run by
# CmdRunner.rungputop as "sh gputop.sh" in gpuTopScriptLocation. It logs the call and writes
# gputop.log as GpuTopParser reads it: three header lines, then a data line that starts with
# whitespace and holds the seconds, the render busy percent and the GPU busy percent. STUB_GPU sets the
# busy percent (a whole number, default 5); STUB_ENV may name a file of this setting, read on every call.
[ -f "$STUB_ENV" ] && . "$STUB_ENV"
cd "$(dirname "$0")"
echo "$(date '+%F %T') gputop.sh $*" >> calls.log
cat > gputop.log <<LOG
# gputop stand-in
#  time   render      gpu
#   (s)      (%)      (%)
     1.0    ${STUB_GPU:-5}.00    ${STUB_GPU:-5}.00
LOG
