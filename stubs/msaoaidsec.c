/* Stand-in for the device OAID SDK's native library libmsaoaidsec.so, which no registry
   serves: VivoSend.inti loads it with System.loadLibrary. It holds no code. */
